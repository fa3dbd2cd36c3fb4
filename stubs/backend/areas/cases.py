"""Cases and articles: the case library (list, search, filter), case detail, catalog and sections, collects,
section notes and comments; the article page, its view count, collects and comments.

Tables: 'cases' and 'articles' (seed/cases.json). A case has a list id 'id' (int, /case/) and a detail id
'caseid' (string, /case_new/, collects, catalog, notes); 'sections' holds groups {id, level, title, content?,
children: [{id, level, title, content}]}, the children being the sections anli_tiao serves. A case with
'old': true has only a 'message' (HTML).
Rows written here, read back by the "我的" tab (favorite_getlist, my_case_notes):
  'favorites'        {uid, mark: 'case'|'article', id, title}   (id: the case's caseid / the article id)
                     (seed/cases.json holds a few article favourites)
  'case_notes'       {uid, id (the case's caseid), title, itemid, path, content, time}
  'item_comments'    {id, mark: 'case'|'law', itemid, uid, username, img, time, content, parent}
  'article_comments' {id, aid, uid, user_name, img, time, content, pid}
"""
import base64
import html

from server import ajax, page, table, find, select, next_id, page_of, to_int, now, user_of

CASE_PAGE_SIZE = 5
COMMENT_PAGE_SIZE = 10

# a 1x1 grey PNG for the images the case texts name (their src is prefixed with www.case-portal.example)
PIXEL = base64.b64decode('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==')


def ok(**fields):
    fields.setdefault('rescode', '0')
    fields.setdefault('msg', '')
    return fields


def fail(msg):
    return {'rescode': '1', 'code': 1, 'msg': msg}


def uid_of(user):
    return str(user['userid'])


def user_name(user):
    return user.get('nickname') or user.get('truename') or user.get('mobile') or ''


def sections_of(case):
    for group in case.get('sections') or []:
        for child in group.get('children') or []:
            yield group, child


def find_section(itemid):
    for case in table('cases'):
        for group, child in sections_of(case):
            if str(child['id']) == str(itemid):
                return case, child
    return None, None


def case_comment_count(case):
    ids = set(str(child['id']) for _, child in sections_of(case))
    return len([c for c in table('item_comments') if c.get('mark') == 'case' and str(c.get('itemid')) in ids])


def list_row(case):
    row = {k: case.get(k) for k in ('id', 'title', 'fenlei', 'zifenlei', 'yijiwenti', 'erjiwenti', 'sanjiwenti',
                                    'biaoqian', 'views', 'add_time')}
    row['comments'] = case_comment_count(case)
    return row


def case_page(rows, p):
    # without a page parameter, all of them (as laws.py does)
    if not p.get('page'):
        return ok(page=0, content=[list_row(c) for c in rows])
    number = max(to_int(p.get('page'), 1), 1)
    chunk = rows[(number - 1) * CASE_PAGE_SIZE:number * CASE_PAGE_SIZE]
    more = len(rows) > number * CASE_PAGE_SIZE
    # page 0 tells the app there is no further page
    return ok(page=number if more else 0, content=[list_row(c) for c in chunk])


def matches(case, q):
    tags = ' '.join(t.get('txt', '') for t in case.get('biaoqian') or [])
    text = ' '.join(str(case.get(k) or '') for k in ('title', 'message', 'fenlei', 'zifenlei', 'yijiwenti',
                                                       'erjiwenti', 'sanjiwenti'))
    return q in text or q in tags


def filtered(p):
    rows = table('cases')
    q = (p.get('q') or '').strip()
    if q:
        rows = [c for c in rows if matches(c, q)]
    fenlei = (p.get('fenlei') or '').strip()
    if fenlei:
        rows = [c for c in rows if c.get('fenlei') == fenlei]
    return rows


@ajax('anliall', 'getmorecase_1')
def case_list(p):
    return case_page(filtered(p), p)


@ajax('case_fenlei')
def case_fenlei(p):
    counts = {}
    for case in table('cases'):
        if case.get('fenlei'):
            counts[case['fenlei']] = counts.get(case['fenlei'], 0) + 1
    return ok(content=[{name: count} for name, count in counts.items()])


def is_collected(user, mark, item_id):
    return user is not None and find('favorites', uid=uid_of(user), mark=mark, id=item_id) is not None


def detail_of(case, user):
    if case.get('old'):
        return {'title': case['title'], 'message': case.get('message', ''), 'caseid': case.get('caseid', '')}
    groups = []
    for group in case.get('sections') or []:
        item = {'level': group.get('level'), 'title': group.get('title')}
        if group.get('children'):
            item['children'] = [{'level': c.get('level'), 'title': c.get('title'), 'content': c.get('content', '')}
                                for c in group['children']]
        else:
            item['content'] = group.get('content', '')
        groups.append(item)
    return {
        'code': 1, 'finished': '1', 'caseid': case['caseid'], 'title': case['title'],
        'biaoqian': ' '.join(t.get('txt', '') for t in case.get('biaoqian') or []),
        'fenlei': case.get('fenlei'), 'zifenlei': case.get('zifenlei'), 'lururiqi': case.get('lururiqi'),
        'collected': 1 if is_collected(user, 'case', case['caseid']) else 0,
        'intro': case.get('intro') or {}, 'content': groups,
    }


def show_case(case, p):
    if case is None:
        return fail('案例不存在')
    case['views'] = to_int(case.get('views')) + 1
    return ok(mark='old' if case.get('old') else 'new', content=detail_of(case, user_of(p)))


@ajax('case')
def case_by_id(p):
    return show_case(find('cases', id=p.get('id', '')), p)


@ajax('case_new')
def case_by_caseid(p):
    case = find('cases', caseid=p.get('id', '')) if p.get('id') else None
    return show_case(case, p)


def toggle_favorite(p, mark, title_of, collect):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    item_id = p.get('id', '')
    title = title_of(item_id)
    if title is None:
        return fail('内容不存在')
    row = find('favorites', uid=uid_of(user), mark=mark, id=item_id)
    if collect:
        if row is None:
            table('favorites').append({'uid': uid_of(user), 'mark': mark, 'id': item_id, 'title': title})
        return ok(msg='收藏成功')
    if row is not None:
        table('favorites').remove(row)
    return ok(msg='已取消收藏')


def case_title(caseid):
    case = find('cases', caseid=caseid) if caseid else None
    return case['title'] if case else None


def article_title(aid):
    article = find('articles', id=aid) if aid else None
    return article['title'] if article else None


@ajax('coll_case')
def coll_case(p):
    return toggle_favorite(p, 'case', case_title, True)


@ajax('coll_case_cancel')
def coll_case_cancel(p):
    return toggle_favorite(p, 'case', case_title, False)


@ajax('case_cate')
def case_cate(p):
    case = find('cases', caseid=p.get('id', '')) if p.get('id') else None
    if case is None or case.get('old'):
        return fail('案例不存在')
    groups = [{'id': str(g.get('id', '')), 'level': g.get('level'), 'title': g.get('title'),
               'children': [{'id': str(c['id']), 'level': c.get('level'), 'title': c.get('title')}
                            for c in g.get('children') or []]}
              for g in case.get('sections') or []]
    return ok(content={'code': 1, 'finished': '1', 'caseid': case['caseid'], 'title': case['title'],
                       'collected': 1 if is_collected(user_of(p), 'case', case['caseid']) else 0,
                       'intro': case.get('intro') or {}, 'content': groups})


@ajax('anli_tiao')
def anli_tiao(p):
    case, section = find_section(p.get('id', ''))
    if section is None:
        return fail('内容不存在')
    user = user_of(p)
    note = find('case_notes', uid=uid_of(user), itemid=section['id']) if user else None
    return ok(zhengwen={'title': section.get('title'), 'content': section.get('content', ''),
                        'note': note['content'] if note else '', 'jiedu': section.get('jiedu', '')})


@ajax('save_cnote')
def save_cnote(p):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    case, section = find_section(p.get('itemid', ''))
    content = (p.get('content') or '').strip()
    if section is None:
        return fail('内容不存在')
    if not content:
        return fail('请输入笔记内容')
    row = find('case_notes', uid=uid_of(user), itemid=section['id'])
    if row is None:
        row = {'uid': uid_of(user), 'itemid': section['id']}
        table('case_notes').append(row)
    row.update({'id': case['caseid'], 'title': case['title'], 'content': content, 'time': now(),
                'path': ' '.join(x for x in (section.get('level'), section.get('title')) if x)})
    return {'code': 0, 'rescode': '0', 'msg': '笔记已保存'}


def comment_json(row, name_key):
    return {'id': str(row['id']), name_key: row.get(name_key, ''), 'img': row.get('img', ''),
            'time': row.get('time', ''), 'content': row.get('content', '')}


def threaded(rows, parent_key, name_key):
    """Top-level comments, newest first, each with its replies (oldest first) as children."""
    tops = [r for r in rows if not r.get(parent_key)]
    tops.sort(key=lambda r: -int(r['id']))
    result = []
    for top in tops:
        item = comment_json(top, name_key)
        item['children'] = [comment_json(r, name_key) for r in rows if str(r.get(parent_key)) == str(top['id'])]
        result.append(item)
    return result


@ajax('anli_comment')
def anli_comment(p):
    rows = select('item_comments', mark='case', itemid=p.get('id', ''))
    comments = page_of(threaded(rows, 'parent', 'username'), p, COMMENT_PAGE_SIZE, 0)
    return ok(content={'comments': comments})


@ajax('save_fcomment')
def save_fcomment(p):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    content = (p.get('content') or '').strip()
    if not content or not p.get('itemid'):
        return fail('请输入评论内容')
    table('item_comments').append({
        'id': next_id('item_comments'), 'mark': p.get('mark') or 'law', 'itemid': p['itemid'], 'uid': uid_of(user),
        'username': user_name(user), 'img': user.get('headimg', ''), 'time': now(), 'content': content,
        'parent': p.get('parent', '')})
    return {'code': 0, 'rescode': '0', 'msg': '评论成功'}


@ajax('add_article_view')
def add_article_view(p):
    article = find('articles', id=p.get('id', '')) if p.get('id') else None
    if article is None:
        return fail('文章不存在')
    article['viewCount'] = to_int(article.get('viewCount')) + 1
    return ok(content=article['viewCount'])


@ajax('article_coll')
def article_coll(p):
    return toggle_favorite(p, 'article', article_title, True)


@ajax('article_collcancel')
def article_collcancel(p):
    return toggle_favorite(p, 'article', article_title, False)


@ajax('get_sou_comment')
def get_sou_comment(p):
    rows = select('article_comments', aid=p.get('aid', ''))
    comments = page_of(threaded(rows, 'pid', 'user_name'), p, 5, 0)
    return {'rescode': 0, 'content': {'code': 1, 'comments': comments}}


@ajax('fa_sou_comment')
def fa_sou_comment(p):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    content = (p.get('content') or '').strip()
    if not content or article_title(p.get('id', '')) is None:
        return fail('请输入评论内容')
    table('article_comments').append({
        'id': next_id('article_comments'), 'aid': p['id'], 'uid': uid_of(user), 'user_name': user_name(user),
        'img': user.get('headimg', ''), 'time': now(), 'content': content, 'pid': p.get('pid', '')})
    return {'rescode': 0, 'msg': '评论成功'}


@page('/cms/a/')
def article_page(path, p, files):
    aid = path[len('/cms/a/'):].split('.')[0]
    article = find('articles', id=aid)
    if article is None:
        return None
    body = ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>'
            '<p class="time">%s 阅读 %s</p>%s</body></html>') % (
        html.escape(article['title']), html.escape(article['title']), html.escape(article.get('createTime', '')),
        to_int(article.get('viewCount')), article['content'])
    return (body, 'text/html; charset=utf-8')


@page('/uploads/case/')
def upload_image(path, p, files):
    return (PIXEL, 'image/png')
