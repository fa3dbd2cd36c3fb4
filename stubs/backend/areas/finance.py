"""Investors and financing and the web tab / company pages.

Tables (seed/finance.json):
  'investors' rows {userid, truename, inst, pos, headimg, video, intro, city, type, levels [level ids],
      areas [area ids], min, max (万, max null = no upper bound)};
  'investor_levels' / 'investor_areas' rows {id, name}; 'investor_ranges' rows {min, max}; 'investor_cities';
  'investor_projects' rows {iid, name, des, logo, viaSSB}; 'investor_qas' rows {iid, q, a};
  'investor_follows' rows {iuserid, cuserid};
  'corp_projects' rows {pid, userid, name, businessPlans [{bpid, name}]} (a company user's own projects);
  'finance_orders' rows {id, userid, iid, pid, bpid, level, range, grange, status, time, steps [{status, time}]};
  'finance_demand_options' {level, crange, cgrange}; 'finance_daily_quota' (orders a user may send a day);
  'industry_tags' {ind_l1_list|ind_l2_list|ind_l3_list: [{id, name}]}; 'home_images' rows {aUrl, image}
      (the slideshow's pictures, served under /uploads/slides/).
Order status codes are those of the app's OrderConfig finance table: 0 waiting for review, 1 reviewed,
3 waiting for the investor, 4 investor agreed, 6 meeting done, 2/5 declined, 7 cancelled.
"""
import html

from server import STORE, action, ajax, page, table, find, select, next_id, page_of, to_int, now, user_of
from areas.cases import PIXEL

CANCELLABLE = ('0', '1', '3')


def _ids(value):
    return [v for v in str(value or '').split(',') if v]


def _names(kind, ids):
    by_id = {row['id']: row['name'] for row in table(kind)}
    return '|'.join(by_id[i] for i in ids if i in by_id)


def _amount(value, default):
    return default if value in (None, '', 'null') else float(value)


def _is_user(userid):
    return userid not in (None, '', '-1')


def _investor_json(row, cuserid):
    followed = find('investor_follows', iuserid=row['userid'], cuserid=cuserid) is not None
    out = {k: row.get(k) for k in ('userid', 'truename', 'inst', 'pos', 'headimg', 'video', 'intro', 'city',
                                     'type', 'min', 'max')}
    out['max'] = row.get('max') if row.get('max') is not None else 'null'
    out['level'] = _names('investor_levels', row.get('levels', []))
    out['area'] = _names('investor_areas', row.get('areas', []))
    out['follow'] = '1' if followed else '0'
    return out


def _matches(row, p):
    levels, areas = _ids(p.get('lev')), _ids(p.get('area'))
    if levels and not set(levels) & set(row.get('levels', [])):
        return False
    if areas and not set(areas) & set(row.get('areas', [])):
        return False
    if p.get('min') not in (None, '') or p.get('max') not in (None, ''):
        want_min, want_max = _amount(p.get('min'), 0.0), _amount(p.get('max'), float('inf'))
        has_min, has_max = _amount(row.get('min'), 0.0), _amount(row.get('max'), float('inf'))
        if has_max < want_min or has_min > want_max:
            return False
    return True


@action('investor_search')
def investor_search(p):
    rows = [r for r in table('investors') if _matches(r, p)]
    invs = [_investor_json(r, p.get('userid')) for r in page_of(rows, p, 20)]
    return {'code': 0, 'content': {'count': len(invs), 'invs': invs}}


@action('investor_filter')
def investor_filter(p):
    ranges = ['%s_%s' % (r['min'], r['max'] if r.get('max') is not None else 'null')
              for r in table('investor_ranges')]
    return {'code': 0, 'content': {
        'location': '|'.join(STORE.get('investor_cities', [])),
        'level': '|'.join('%s_%s' % (r['id'], r['name']) for r in table('investor_levels')),
        'area': '|'.join('%s_%s' % (r['id'], r['name']) for r in table('investor_areas')),
        'range': '|'.join(ranges)}}


@action('investor_info')
def investor_info(p):
    row = find('investors', userid=p.get('userid'))
    if row is None:
        return {'code': 1, 'content': '投资人不存在'}
    projects = [{k: r.get(k) for k in ('name', 'des', 'logo', 'viaSSB')}
                for r in select('investor_projects', iid=row['userid'])]
    qas = [{'q': r['q'], 'a': r['a']} for r in select('investor_qas', iid=row['userid'])]
    return {'code': 0, 'content': {'baseInfo': _investor_json(row, p.get('cuserid')), 'projects': projects,
                                   'qas': qas}}


@action('investor_follow', 'investor_cancel_follow')
def investor_follow(p):
    if not _is_user(p.get('cuserid')):
        return {'code': 1, 'content': '请先登录'}
    if find('investors', userid=p.get('iuserid')) is None:
        return {'code': 1, 'content': '投资人不存在'}
    follows = table('investor_follows')
    row = find('investor_follows', iuserid=p['iuserid'], cuserid=p['cuserid'])
    if p['action'] == 'investor_follow':
        if row is None:
            follows.append({'iuserid': p['iuserid'], 'cuserid': p['cuserid']})
        return {'code': 0, 'content': '关注成功'}
    if row is not None:
        follows.remove(row)
    return {'code': 0, 'content': '已取消关注'}


@action('enter_follows')
def enter_follows(p):
    if not _is_user(p.get('userid')):
        return {'code': 1, 'content': '请先登录'}
    ids = [f['iuserid'] for f in select('investor_follows', cuserid=p['userid'])]
    invs = [_investor_json(r, p['userid']) for r in table('investors') if r['userid'] in ids]
    return {'code': 0, 'content': {'invs': invs}}


def _orders_today(userid):
    today = now()[:10]
    return [o for o in select('finance_orders', userid=userid) if o['time'].startswith(today)]


@action('enter_order_bypass')
def enter_order_bypass(p):
    if not _is_user(p.get('userid')):
        return {'code': 1, 'content': '请先登录'}
    reached = len(_orders_today(p['userid'])) >= to_int(STORE.get('finance_daily_quota'), 3)
    return {'code': 0, 'content': 1 if reached else 0}


@action('enter_filter')
def enter_filter(p):
    return {'code': 0, 'content': STORE.get('finance_demand_options', {})}


@action('enter_my_projects')
def enter_my_projects(p):
    if not _is_user(p.get('userid')):
        return {'code': 1, 'content': '请先登录'}
    return {'code': 0, 'content': select('corp_projects', userid=p['userid'])}


@action('enter_order')
def enter_order(p):
    userid = p.get('userid')
    if not _is_user(userid):
        return {'code': 1, 'content': '请先登录'}
    if find('investors', userid=p.get('iid')) is None:
        return {'code': 1, 'content': '投资人不存在'}
    project = find('corp_projects', pid=p.get('pid'), userid=userid)
    plans = [b for b in (project or {}).get('businessPlans', []) if str(b['bpid']) == p.get('bpid')]
    if not plans:
        return {'code': 1, 'content': '商业计划书不存在'}
    if not p.get('level') or not p.get('range') or not p.get('grange'):
        return {'code': 1, 'content': '请完整填写融资需求'}
    if len(_orders_today(userid)) >= to_int(STORE.get('finance_daily_quota'), 3):
        return {'code': 1, 'content': '今日递交商业计划书次数已达上限'}
    time = now()
    order = {'id': str(next_id('finance_orders')), 'userid': userid, 'iid': p['iid'], 'pid': p['pid'],
             'bpid': p['bpid'], 'level': p['level'], 'range': p['range'], 'grange': p['grange'],
             'status': '0', 'time': time, 'steps': [{'status': '0', 'time': time}]}
    table('finance_orders').append(order)
    return {'code': 0, 'content': order['id']}


def _order_json(order):
    investor = find('investors', userid=order['iid']) or {}
    user = find('users', userid=order['userid']) or {}
    project = find('corp_projects', pid=order['pid']) or {}
    plan = [b for b in project.get('businessPlans', []) if str(b['bpid']) == str(order['bpid'])]
    return {'id': order['id'], 'status': order['status'], 'name': user.get('company', ''),
            'truename': investor.get('truename', ''), 'grange': order['grange'], 'level': order['level'],
            'range': order['range'], 'time': order['time'], 'bpname': plan[0]['name'] if plan else ''}


@action('enter_order_his')
def enter_order_his(p):
    if not _is_user(p.get('userid')):
        return {'code': 1, 'content': '请先登录'}
    orders = sorted(select('finance_orders', userid=p['userid']), key=lambda o: int(o['id']), reverse=True)
    return {'code': 0, 'content': [_order_json(o) for o in page_of(orders, p, 10)]}


@action('enter_cancel_order')
def enter_cancel_order(p):
    order = find('finance_orders', id=p.get('orderid'), userid=p.get('userid'))
    if order is None:
        return {'code': 1, 'content': '订单不存在'}
    if order['status'] not in CANCELLABLE:
        return {'code': 1, 'content': '该订单不能取消'}
    order['status'] = '7'
    order['steps'].append({'status': '7', 'time': now()})
    return {'code': 0, 'content': '取消成功'}


@action('enter_order_progress')
def enter_order_progress(p):
    order = find('finance_orders', id=p.get('orderid'))
    if order is None:
        return {'code': 1, 'content': '订单不存在'}
    return {'code': 0, 'content': order['steps']}


@action('ind_l1_list', 'ind_l2_list', 'ind_l3_list')
def industry_tags(p):
    rows = STORE.get('industry_tags', {}).get(p['action'], [])
    return {'code': 0, 'content': '|'.join('%s_%s' % (r['id'], r['name']) for r in rows)}


@ajax('main_imglist')
def main_imglist(p):
    return {'rescode': 0, 'content': table('home_images')}


@page('/uploads/slides/')
def slide_image(path, p, files):
    return (PIXEL, 'image/png')


@page('/tv_app_v2')
def web_tab(path, p, files):
    if path.startswith('/tv_app_v2/choujiang'):
        body = '<h3>参与抽奖</h3><p>抽奖活动页</p>'
    else:
        body = ('<h3>烈火真金</h3><p id="mobile">%s</p><a id="lottery" href="https://www.app-host.example/tv_app_v2/choujiang?mobile=%s">参与抽奖</a>'
                % (html.escape(p.get('mobile', '')), html.escape(p.get('mobile', ''))))
    return ('<html><head><meta charset="utf-8"></head><body>%s</body></html>' % body, 'text/html; charset=utf-8')


ABOUT = ('<p>星河是一家为成长型企业提供融资与上市咨询服务的平台。</p>'
         '<p>企业可以在这里寻找投资人、递交商业计划书，并预约投行顾问咨询。</p>')
CONFIDENTIAL = ('<p>星河承诺对企业提交的商业计划书及全部资料严格保密。</p>'
                '<p>未经企业书面同意，不向投资人以外的任何第三方披露。</p>')


@page('/cms/pros/6512bd43d9caa6e02c990b0a82652dca.txt')
def about_page(path, p, files):
    return (ABOUT, 'text/plain; charset=utf-8')


@page('/cms/pros/c20ad4d76fe97759aa27a0c99bff6710.txt')
def confidential_page(path, p, files):
    return (CONFIDENTIAL, 'text/plain; charset=utf-8')
