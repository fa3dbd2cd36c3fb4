"""Consultants: areas and types, the consultant list and page, consultant registration,
project experience and free times.

Tables (seed/agents.json):
  'area_types' rows {id, name}: the areas of expertise; 'agency_types' rows {id, name}: the consultant types;
  'agent_users': the seeded consultants, merged at import into the accounts area's 'users' table (rows with
      the app's UserInfo field names: type 1 = consultant; status 0 not registered, 1 awaiting review,
      2 approved; agency_type = an agency_types id; areaids = comma area ids; isbusy 0/1);
  'agency_stars' rows {userid, star}: the consultants' rating (0-5);
  'experiences' rows {id, userid, projectname}: a consultant's project experience;
  'idle_times' rows {id, userid, day "yyyy-MM-dd", hour "HH:mm,HH:mm"}: a consultant's free times
      (the consultation-orders area books against them).
Only approved consultants (type 1, status 2) are listed. A consultant's certificate page (cert_url) is
/agent_cert/<userid> on www.app-host.example.
"""
from server import STORE, action, page, table, find, select, next_id, page_of, to_int, user_of


def _merge_consultants():
    users = table('users')
    for row in STORE.get('agent_users', []):
        if find('users', userid=row['userid']) is None:
            users.append(dict(row))


_merge_consultants()


def _fail(text):
    return {'code': 1, 'content': text, 'msg': text}


def _ids(value):
    return [v.strip() for v in str(value or '').split(',') if v.strip()]


def _type_name(type_id):
    row = find('agency_types', id=type_id) if type_id not in (None, '') else None
    return row['name'] if row else ''


def _area_names(ids):
    names = []
    for i in ids:
        row = find('area_types', id=i)
        if row:
            names.append(row['name'])
    return ','.join(names)


def _projects(userid):
    return sorted(select('experiences', userid=userid), key=lambda r: int(r['id']))


def _star(userid):
    row = find('agency_stars', userid=userid)
    return str(to_int(row.get('star'))) if row else '0'


def _is_consultant(user):
    return to_int(user.get('type'), -1) == 1 and to_int(user.get('status'), -1) == 2


def _token_ok(user, p):
    return not user.get('token') or user.get('token') == p.get('token')


@action('get_area_type')
def get_area_type(p):
    return {'code': 0, 'content': [{'id': to_int(r['id']), 'name': r['name']} for r in table('area_types')]}


@action('get_agency_type')
def get_agency_type(p):
    return {'code': 0, 'content': [{'id': to_int(r['id']), 'name': r['name']} for r in table('agency_types')]}


@action('get_agency')
def get_agency(p):
    rows = [u for u in table('users') if _is_consultant(u)]
    if p.get('agency_type'):
        rows = [u for u in rows if str(u.get('agency_type')) == p['agency_type']]
    if p.get('area_id'):
        rows = [u for u in rows if p['area_id'] in _ids(u.get('areaids'))]
    rows.sort(key=lambda u: to_int(u.get('userid')))
    items = []
    for u in page_of(rows, p, 20, 0):
        projects = _projects(u['userid'])
        items.append({
            'userid': str(u['userid']), 'isBusy': str(to_int(u.get('isbusy'))), 'gender': u.get('gender'),
            'nickname': u.get('nickname'), 'truename': u.get('truename'), 'mstatus': to_int(u.get('mstatus')),
            'headimg': u.get('headimg', ''), 'agency_type': _type_name(u.get('agency_type')),
            'work_year': str(to_int(u.get('work_year'))), 'experience': str(len(projects)),
            'star': _star(u['userid']), 'charge_fee': str(to_int(u.get('charge_fee'))),
            'advice': str(to_int(u.get('advice'))),
            'experiencelist': ','.join(r['projectname'] for r in projects),
        })
    return {'code': 0, 'content': items}


@action('get_agencyinfo')
def get_agencyinfo(p):
    u = find('users', userid=p.get('userid'))
    if u is None:
        return _fail('顾问不存在')
    projects = _projects(u['userid'])
    return {'code': 0, 'content': {
        'userid': str(u['userid']), 'headimg': u.get('headimg', ''), 'truename': u.get('truename'),
        'nickname': u.get('nickname'), 'gender': u.get('gender'), 'agency_type': _type_name(u.get('agency_type')),
        'company': u.get('company'), 'position': u.get('position'), 'star': _star(u['userid']),
        'advice': str(to_int(u.get('advice'))), 'work_year': str(to_int(u.get('work_year'))),
        'experience': str(len(projects)), 'charge_fee': str(to_int(u.get('charge_fee'))),
        'status': str(to_int(u.get('status'))), 'mstatus': str(to_int(u.get('mstatus'))),
        'cert_id': u.get('cert_id'), 'cert_url': u.get('cert_url'),
        'arealist': _area_names(_ids(u.get('areaids'))),
        'experiencelist': ','.join(r['projectname'] for r in projects),
    }}


@action('reg_agency')
def reg_agency(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    if not _token_ok(user, p):
        return _fail('登录信息已失效，请重新登录')
    for key in ('truename', 'nickname', 'gender'):
        if p.get(key) is not None:
            user[key] = p[key]
    user['areaids'] = p.get('area_ids', '')
    user['work_year'] = to_int(p.get('work_year'))
    user['type'] = 1
    user['status'] = to_int(p.get('status'), 1)
    return {'code': 0, 'content': '提交成功，等待审核'}


@action('get_experience')
def get_experience(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    return {'code': 0, 'content': [{'projectid': str(r['id']), 'projectname': r['projectname']}
                                   for r in _projects(user['userid'])]}


@action('add_experience')
def add_experience(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    table('experiences').append({'id': next_id('experiences'), 'userid': user['userid'],
                                 'projectname': p.get('projectname', '')})
    return {'code': 0, 'content': '添加成功'}


@action('update_experience')
def update_experience(p):
    row = find('experiences', id=p.get('id'))
    if row is None:
        return _fail('项目经历不存在')
    row['projectname'] = p.get('projectname', '')
    return {'code': 0, 'content': '修改成功'}


@action('delete_experience')
def delete_experience(p):
    row = find('experiences', id=p.get('id'))
    if row is None:
        return _fail('项目经历不存在')
    table('experiences').remove(row)
    return {'code': 0, 'content': '删除成功'}


@action('get_timelist')
def get_timelist(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    rows = sorted(select('idle_times', userid=user['userid']), key=lambda r: (r['day'], r['hour'], int(r['id'])))
    return {'code': 0, 'content': [{'id': str(r['id']), 'day': r['day'], 'hour': r['hour']}
                                   for r in page_of(rows, p, 20, 0)]}


@action('status_agency')
def status_agency(p):
    user = user_of(p)
    if user is None:
        return _fail('用户不存在')
    table('idle_times').append({'id': next_id('idle_times'), 'userid': user['userid'],
                                'day': p.get('day', ''), 'hour': p.get('hour', '')})
    return {'code': 0, 'content': '添加成功'}


@action('update_status_agency')
def update_status_agency(p):
    row = find('idle_times', id=p.get('id'))
    if row is None:
        return _fail('空闲时间不存在')
    row['day'] = p.get('day', row['day'])
    row['hour'] = p.get('hour', row['hour'])
    return {'code': 0, 'content': '修改成功'}


@action('del_time')
def del_time(p):
    row = find('idle_times', id=p.get('id'))
    if row is None:
        return _fail('空闲时间不存在')
    table('idle_times').remove(row)
    return {'code': 0, 'content': '删除成功'}


@page('/agent_cert/')
def agent_cert(path, p, files):
    user = find('users', userid=path.rstrip('/').rsplit('/', 1)[-1])
    if user is None or not user.get('cert_id'):
        return None
    body = '<html><body><h3>执业证书</h3><p>%s</p><p>证书编号：%s</p><p>%s %s</p></body></html>' % (
        user.get('truename', ''), user['cert_id'], user.get('company') or '', user.get('position') or '')
    return (body, 'text/html; charset=utf-8')
